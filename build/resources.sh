#!/usr/bin/env bash
# The Android resource step of the Maven build:
# - unpacks every AAR that Maven copied to target/aars and puts its classes into target/classes,
#   since Maven puts no AAR on a class path;
# - compiles src/main/res with the AARs' res/ through Debian's aapt into R.java for the app and
#   for each library package, and into the resource package that Robolectric loads;
# - writes com/android/tools/test_config.properties, through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=(-S src/main/res)
packages=()
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  if [ "$file" -nt "$aar" ]; then
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    # this aapt knows an id only as <item type="id">
    [ -d "$aar/res" ] && grep -rlZ '<id name=' "$aar/res" | xargs -0 -r sed -i 's/<id name=/<item type="id" name=/g' || true
  fi
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  if [ -s "$aar/R.txt" ]; then
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/whisper-resources.ap_"
mkdir -p src/main/assets
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/whisper-resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.dalvelor.whisper
PROPS
