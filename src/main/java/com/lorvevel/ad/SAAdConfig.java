/*
 * Parses an online ad configuration JSON into static tables read by platform index and ad type
 * index. saveAdJson fills in the log flag, the platform priority list, and each platform's app ID
 * and per-type name-to-ID maps. It then reads the channel's ordered ad names and finally builds
 * mKeyAd, which maps those names to per-platform IDs. On success it posts message 0 to
 * SAAdCommon.mAdHandler; any exception calls SAAdCommon.updateOnlineJson instead.
 */
package com.lorvevel.ad;

import android.os.Message;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SAAdConfig {

    // 广告平台个数
    public static final int VEC_BUAD  = 0; // 穿山甲平台
    public static final int VEC_GDT   = 1; // 广点通平台
    public static final int VEC_MAX   = 2; // 广告渠道平台个数
    /**
     * Indexed by platform constant; each string is both a JSON block key and a value that
     * showOrder entries are matched against.
     */
    public static final String[] KEY_NAME = { "buad_key",   "gdt_key" };
    // 广告类型
    public static final int KEY_BANNER      = 0; // banner广告
    public static final int KEY_INTERSTITIAL= 1; // 插屏广告
    public static final int KEY_VIDEO       = 2; // 视频广告
    public static final int KEY_FULLVIDEO   = 3; // 全屏视频
    public static final int KEY_SPLASH      = 4; // 开屏广告
    /**
     * ADID_NAME and CHANNELADID_NAME are indexed by these constants, so their element order must
     * follow them.
     */
    public static final int KEY_MAX         = 5; // 广告种类个数
    // 每个广告平台的 appid、banner、插屏、视屏、开屏 等ID
    public static final String[] ADID_NAME = { "bannerid", "interstitialid", "videoid", "fullvideoid", "splashid" };
    // 对应不同渠道的ID
    public static final String[] CHANNELADID_NAME = { "b", "i", "v", "f", "s" };
    public static String   mShowLog = "1";               // 是否显示日志
    /**
     * Empty until a load, so getShowOrder is false for every platform before that.
     */
    public static String[] mShowOrder = new String[0];
    public  static String[] mAppid = new String[VEC_MAX]; // 对应各广告平台id

    // 各广告容器 mVectorAd[ 0 ] 穿山甲   mVectorAd[ 1 ] 广点通
    public static Vector<HashMap<String, String>>[] mVectorAd = new Vector[VEC_MAX];
    // 每个广告类型在当前渠道下使用的广告名称列表
    public  static String[][]      mChannelID = new String[ KEY_MAX ][0];
    // 每个广告平台的优先级链表 对应的ID mKeyAd[ 平台索引 ][ 广告种类索引 ][ 优先级 ]
    public  static String[][][]    mKeyAd = new String[ VEC_MAX ][ KEY_MAX ][0];

    public static boolean getShowLog() {
        if( mShowLog.equals( "1" ) )
            return true;
        else
            return false;
    }

    /**
     * True if platform index type appears anywhere in showOrder, whatever its position; e.g.
     * showOrder [gdt_key] gives true for VEC_GDT only.
     */
    public static boolean getShowOrder( int type ) {
        if( mShowOrder == null )
            return false;
        for( int i = 0; i < mShowOrder.length; i++ ) {
            if( mShowOrder[ i ].equals( KEY_NAME[ type ] ) )
                return true;
        }
        return false;
    }

    // 通过优先级别获取广告渠道的ID号
    public static int getShowOrderKeyID( int order ) {
        if( mShowOrder == null )
            return -1;
        // Only position order is examined: showOrder [gdt_key, buad_key] maps 0 to VEC_GDT, 1 to
        // VEC_BUAD, and 2 or an unknown key to -1.
        for( int i = 0; i < mShowOrder.length; i++ ) {
            if( i != order )
                continue;
            if( mShowOrder[ i ].equals( KEY_NAME[ VEC_BUAD ] ) ) {
                return VEC_BUAD;
            } else if( mShowOrder[ i ].equals( KEY_NAME[ VEC_GDT ] ) ) {
                return VEC_GDT;
            }
        }
        return -1;
    }

    // 通过广告ID获取对应的广告名称
    public static String getMapName(int nAdID, int nKeyID, String strID ) {
        // The scan has no early exit, so when several names share strID the one met last in
        // HashMap iteration order wins; null if none matches.
        HashMap<String, String> vec = mVectorAd[ nAdID ].get( nKeyID );
        String strName = null;
        Iterator<String> it = vec.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String value = vec.get(key);
            if( value.equals( strID ) )
                strName = key;
        }
        return strName;
    }

    // 通过广告名称获取对应的ID
    public static String getMapKey(int nAdID, int nKeyID, String strName ) {
        // Returns an empty string for an unknown name, the same placeholder mKeyAd uses.
        HashMap<String, String> vec = mVectorAd[ nAdID ].get( nKeyID );
        if( vec.containsKey( strName ) ) {
            return vec.get( strName );
        }
        return "";
    }

    /**
     * The catch takes every exception, so the declared JSONException never reaches callers; fields
     * set before a failure keep their new values.
     */
    public static void saveAdJson( String strJson ) throws JSONException {
        try {
            JSONObject jo = new JSONObject( strJson );
            // showlog and showOrder are required; a missing key throws straight to the catch
            // block.
            mShowLog = jo.getString( "showlog" );
            SAAdCommon.instance().logSA( "strLog:" + mShowLog );
            JSONArray jaShowOrder = new JSONArray( jo.getString( "showOrder") );
            String[] showOrder = new String[jaShowOrder.length()];
            for( int i = 0; i < jaShowOrder.length(); i++ ) {
                SAAdCommon.instance().logSA( "showOrderArray" + i + ":" + jaShowOrder.getString( i ) );
                showOrder[i] = jaShowOrder.getString( i );
            }
            mShowOrder = showOrder;

            // 广告平台个数
            for( int k = 0; k < VEC_MAX; k++ ) {
                // Absent platforms keep their old vector, null on first load; a platform listed in
                // showOrder needs a block, since the mKeyAd loop below reads its vector.
                if( jo.has( KEY_NAME[ k ] ) ) {
                    mVectorAd[ k ] = new Vector();
                    String strPlatform = jo.getString( KEY_NAME[ k ] );
                    JSONObject joPlatform = new JSONObject( strPlatform );
                    // 取广告平台appid
                    mAppid[ k ] = joPlatform.getString("appid");
                    SAAdCommon.instance().logSA("mAppid[i]:" + mAppid[ k ]);

                    // 每个广告平台的广告类型循环，将广告名称对应到该平台的广告ID
                    for (int i = 0; i < SAAdConfig.KEY_MAX; i++) {
                        // A map is added for every type, even one missing from the JSON, so
                        // get(type) is valid for all KEY_MAX types.
                        HashMap<String, String> mapAd = new HashMap<String, String>();
                        mapAd.clear();
                        if (joPlatform.has(ADID_NAME[i])) {
                            JSONArray jaAd = new JSONArray(joPlatform.getString(ADID_NAME[i]));
                            for (int j = 0; j < jaAd.length(); j++) {
                                SAAdCommon.instance().logSA(KEY_NAME[k] + " " +
                                        ADID_NAME[i] + " Array " + j + ":" + jaAd.getString(j));
                                JSONObject joAd = new JSONObject(jaAd.getString(j));
                                String key = joAd.getString("id");
                                String value = joAd.getString("name");
                                // Stored as name to ID, e.g. id X1 with name main gives main
                                // mapped to X1; a repeated name keeps the later ID.
                                mapAd.put(value, key);
                            }
                        }
                        mVectorAd[k].add(i, mapAd);
                    }
                }
            }

            // The app's channel block is used if the JSON has one, otherwise the Other block.
            String strChannel = "Other";
            if( jo.has( SAAdCommon.instance().mChannel ) ) {
                strChannel = SAAdCommon.instance().mChannel;
            }
            // 查找对应的广告平台渠道信息
            if( jo.has( strChannel ) ) {
                String strAdKey = jo.getString( strChannel );
                // 取得渠道ID信息
                JSONObject joAdID = new JSONObject(strAdKey);
                for (int i = 0; i < SAAdConfig.KEY_MAX; i++) {
                    // Types this block omits keep their previous list, which has zero length
                    // before the first load.
                    if (joAdID.has(CHANNELADID_NAME[i])) {
                        JSONArray jaChannelIDList = new JSONArray(joAdID.getString(CHANNELADID_NAME[i]));
                        mChannelID[i] = new String[jaChannelIDList.length()];
                        for (int j = 0; j < jaChannelIDList.length(); j++) {
                            SAAdCommon.instance().logSA("channelArray" + j + ":" + jaChannelIDList.getString(j));
                            mChannelID[i][j] = jaChannelIDList.getString(j);
                        }
                    }
                }
            } else {
                SAAdCommon.instance().logSA( "strChannel:" + strChannel + " " + "渠道找不到" );
            }

            // For each platform in showOrder, mKeyAd[platform][type][priority] maps the channel's
            // ordered names through that platform's map. For example, banner names [b1, b2] with
            // only b2 mapped to X2 give an empty string then X2.
            for( int i = 0; i < SAAdConfig.VEC_MAX; i++ ) {
                if( !getShowOrder( i ) )
                    continue;
                for( int k = 0; k < KEY_MAX; k++ ) {
                    // Rows match the channel list length, so priority j names the same ad on every
                    // platform.
                    mKeyAd[ i ][ k ] = new String[ mChannelID[ k ].length ];
                    for( int j = 0; j < mChannelID[ k ].length; j++ ) {
                        String strKey = mChannelID[ k ][ j ];
                        HashMap<String, String> portMap = mVectorAd[i].get( k );
                        if( portMap.containsKey( strKey ) ) {
                            mKeyAd[ i ][ k ][ j ] = portMap.get( strKey );
                        } else {
                            mKeyAd[ i ][ k ][ j ] = "";
                        }
                    }
                }
            }

            Message msg = new Message();
            msg.what = 0;
            msg.setTarget( SAAdCommon.mAdHandler );
            msg.sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
            // Failures skip the completion message and call updateOnlineJson.
            SAAdCommon.instance().updateOnlineJson();
        }
    }

}
