#!/usr/bin/env bash
# Called by the build (generate-sources): puts the AARs' classes beside the project's classes
# and turns the manifest, res/ and assets/ into R sources and the resources apk Robolectric reads.
set -euo pipefail
B="$1"
ROOT="$(cd "$(dirname "$0")/.." && pwd)"
MAIN="$ROOT/src/main"
mkdir -p "$B/classes" "$B/aar-test-classes" "$B/generated-sources/r" "$B/test-classes/com/android/tools"
res_args=() ; packages="com.selnemex"
for aar in "$B"/aar/main/*.aar; do
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar -d "$B/aar/$name"
  unzip -qo "$B/aar/$name/classes.jar" -d "$B/classes"
  entries=$(unzip -Z1 "$aar")
  if grep -q '^res/.*\.xml$' <<<"$entries"; then
    unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$B/aar/$name"
    res_args+=(-S "$B/aar/$name/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/aar/$name/AndroidManifest.xml" | head -1)"
  fi
done
for aar in "$B"/aar/test/*.aar; do
  [ -e "$B/aar/main/$(basename "$aar")" ] && continue
  name=$(basename "$aar" .aar)
  unzip -qo "$aar" classes.jar -d "$B/aar/$name"
  unzip -qo "$B/aar/$name/classes.jar" -d "$B/aar-test-classes"
done
aapt package -f -m --auto-add-overlay \
  -M "$MAIN/AndroidManifest.xml" -S "$MAIN/res" "${res_args[@]}" -A "$MAIN/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" \
  -J "$B/generated-sources/r" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MAIN/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
PROPS
