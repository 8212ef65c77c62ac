#!/usr/bin/env bash
# Plays the Unity game's part against the stand-ins: builds, starts the back-end stand-in on 127.0.0.1:$PORT,
# runs example/example/GameExample.java under Robolectric as a plain JVM process, then stops the stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
PORT=${PORT:-8056}
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test
java stubs/backend/GameBackend.java "$PORT" stubs/backend/data &
server=$!
trap 'kill $server' EXIT
until (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; do sleep 0.2; done
java -Drobolectric.usePreinstrumentedJars=false \
  -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=9 -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=9 \
  -Dbackend="http://127.0.0.1:$PORT" \
  -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" org.junit.runner.JUnitCore example.GameExample
