#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks the AARs that Maven copied to target/aars,
# puts their classes on the class path (androidx test AARs in target/test-libs, on the test class
# path), generates R with Debian's aapt from src/main/res and the AARs' res, packs the resources
# for Robolectric and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=$base/target
rm -rf "$t/aar-x" "$t/generated-sources/r"
mkdir -p "$t/aar-x" "$t/classes" "$t/test-libs" "$t/generated-sources/r" "$t/test-config/com/android/tools"
res=()
pkgs=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-x/$name
  unzip -qo "$aar" -d "$dir"
  dest=$t/classes
  case $name in androidx.*) dest=$t/test-libs ;; esac
  if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$dest" || [ $? -eq 11 ]; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res+=(-S "$dir/res"); fi
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/app.ap_"
# the permission constant is in src/main/java/com/torletia/video/Manifest.java
rm -f "$t/generated-sources/r/com/torletia/video/Manifest.java"
cat > "$t/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$t/app.ap_
PROPS
