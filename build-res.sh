#!/usr/bin/env bash
# Builds R and the resource table with Debian's aapt, unpacks the AARs the tests need and
# tells Robolectric where the app is. Run by Maven in generate-sources: build-res.sh FRAMEWORK_APK
set -euo pipefail
cd "$(dirname "$0")"
top=$(pwd)
t=target
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools" "$t/assets"
cp -r src/main/assets/. "$t/assets/" 2>/dev/null || true
if [ -f src/main/db/orient.sql ]; then
  rm -f "$t/assets/orient.db"
  sqlite3 "$t/assets/orient.db" < src/main/db/orient.sql > /dev/null
fi
aapt package -f -m -0 db -J "$t/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res \
  -A "$t/assets" -I "$1" -F "$t/app.ap_"
for a in "$t"/aar/*.aar; do
  [ -e "$a" ] || continue
  n=$(basename "$a" .aar)
  unzip -qo "$a" classes.jar -d "$t/aar/$n"
done
cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$top/$t/app.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/$t/assets
android_custom_package=com.dratetia.jalun
EOF
