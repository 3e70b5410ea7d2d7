#!/usr/bin/env bash
# Starts the stand-in back end (stubs/java/backend), then the app's launcher activity under
# Robolectric, which logs in as ann@example.com and prints what the app shows.
set -euo pipefail
cd "$(dirname "$0")"
mvn -B -q -DskipTests process-test-classes dependency:build-classpath -Dmdep.outputFile=target/cp.txt
java -cp "target/classes:$(cat target/cp.txt)" backend.StandInBackEnd --account ann@example.com:password1:Ann \
	--camera CAM001:campw001:Porch:ann@example.com --camera CAM002:campw002:Garden &
trap 'kill $!' EXIT
sleep 2
mvn -B -q surefire:test -Dtest=AppStart -Daccount=ann@example.com -Dpassword=password1 -DtrimStackTrace=false
