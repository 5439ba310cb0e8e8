#!/usr/bin/env bash
# Builds R.java for the app and every AAR's package, and the resources APK that Robolectric loads,
# with Debian's aapt; puts each AAR's classes where compile and test see them.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$gen" "$aars" "$target/classes" "$target/test-classes/com/android/tools"
res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  if [ ! -d "$aars/$name" ]; then
    unzip -qo "$aar" -d "$aars/$name"
    if [ -f "$aars/$name/classes.jar" ]; then
      unzip -qo "$aars/$name/classes.jar" -d "$target/classes"
    fi
  fi
done
for dir in "$aars"/*/; do
  dir=${dir%/}
  # aapt 1 takes no <id> tag in values: write them as items.
  for values in "$dir"/res/values/values.xml; do
    [ -f "$values" ] && sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' "$values"
  done
  # Only material's classes are used (SwipeDismissBehavior); aapt 1 can't link its res.
  if [ -d "$dir/res" ] && [ "$(basename "$dir")" != material ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
aapt package -f -m -J "$gen" -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -A "$base/src/main/assets" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.apk
android_custom_package=com.rennovan.easytouch
android_merged_manifest=$base/src/main/AndroidManifest.xml
PROPS
