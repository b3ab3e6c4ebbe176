#!/usr/bin/env bash
# Build step run by Maven (generate-sources): puts the AARs' classes on the class path and links src/main/res with aapt2.
# Usage: link-resources.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
T=$(cd "$1" && pwd); FR=$2; ROOT=$(pwd)
A=$T/aars

# 1. Each AAR's classes.jar: the test-only ones as jars for surefire, the others unpacked into target/classes.
mkdir -p "$A/test" "$T/classes" "$A/x"
for aar in "$A"/*.aar; do
	name=$(basename "$aar" .aar)
	[ "$A/x/$name.done" -nt "$aar" ] && continue
	rm -rf "$A/x/$name"; mkdir -p "$A/x/$name"
	(cd "$A/x/$name" && jar xf "$aar")
	case $name in
		monitor|espresso-idling-resource) cp "$A/x/$name/classes.jar" "$A/test/$name.jar" ;;
		*) (cd "$T/classes" && jar xf "$A/x/$name/classes.jar") ;;
	esac
	touch "$A/x/$name.done"
done
rm -rf "$T/classes/META-INF"

# 2. Stable ids: every id of the given R.java, so that the linked table matches it.
awk '/public static final class /{ t = $5 } t != "styleable" && /public static final int [A-Za-z0-9_]+ = [0-9]+;/ {
	v = $7; sub(/;/, "", v); printf "com.cf.anm:%s/%s = 0x%08x\n", t, $5, v }' src/main/java/com/cf/anm/R.java > "$T/stable-ids.txt"

# 3. Compile and link the app's resources with the recyclerview library's, whose R its classes load.
rm -rf "$T/res-gen"; mkdir -p "$T/res-gen" "$T/generated-sources/r/android/support/v7/recyclerview"
aapt2 compile --dir src/main/res -o "$T/res-app.zip"
aapt2 compile --dir "$A/x/recyclerview-v7/res" -o "$T/res-rv.zip"
aapt2 link -o "$T/app.ap_" -I "$FR" --manifest src/main/AndroidManifest.xml --stable-ids "$T/stable-ids.txt" \
	--extra-packages android.support.v7.recyclerview --java "$T/res-gen" "$T/res-app.zip" "$T/res-rv.zip"
cp "$T/res-gen/android/support/v7/recyclerview/R.java" "$T/generated-sources/r/android/support/v7/recyclerview/"

# 4. Robolectric reads the linked resources through test_config.properties on the test class path.
mkdir -p "$T/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.cf.anm\n' \
	"$T/app.ap_" "$ROOT/src/main/AndroidManifest.xml" > "$T/test-classes/com/android/tools/test_config.properties"
