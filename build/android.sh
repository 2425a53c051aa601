#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved (classes.jar onto the class path, res/ for aapt), then runs
# Debian's aapt over the app's and the AARs' resources: R for the app, com.allelor.netApi,
# com.galrarex and each AAR package, and the resource apk that Robolectric loads.
set -euo pipefail
framework=$1
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar-res $t/aar-test-classes $t/generated-sources/r
mkdir -p $t/classes $t/aar-res $t/aar-test-classes/com/android/tools $t/generated-sources/r
packages=com.allelor.netApi:com.galrarex
res=(-S src/main/res)
for aar in $t/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$t/aar-res/$name
  mkdir -p "$dir"
  unzip -q -o "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
  [ -f "$dir/classes.jar" ] && unzip -qq -o "$dir/classes.jar" -d $t/classes
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  if [ -d "$dir/res" ]; then
    # Debian's aapt rejects <id name="x"/> in values files.
    find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$dir/res")
  fi
  [ -n "$pkg" ] && packages=$packages:$pkg
done
for aar in $t/aar-test/*.aar; do
  unzip -q -o -p "$aar" classes.jar > $t/aar-test.jar
  unzip -qq -o $t/aar-test.jar -d $t/aar-test-classes
done
rm -f $t/aar-test.jar
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets -I "$framework" \
  -J $t/generated-sources/r --extra-packages "$packages" -F $t/resources.apk
root=$(pwd)
cat > $t/aar-test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$root/$t/resources.apk
android_custom_package=com.hn.yd.android.gw.en
PROPS
