// Stand-in for Unity's UnityPlayer (the game engine that loads this plug-in): it only writes each message
// the library sends to the game's C# objects to the log (tag "Unity"), where a run can read it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + " " + message);
    }
}
