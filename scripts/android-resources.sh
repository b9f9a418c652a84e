#!/usr/bin/env bash
# Run by Maven at generate-sources. Unpacks each AAR that maven-dependency-plugin copied into
# target/aar, puts its classes into target/classes, and links the app's and the AARs' resources
# with Debian's aapt (v1): the R classes into target/generated-sources/r, the resource table into
# target/resources.ap_, and Robolectric's test_config.properties beside the test classes.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=()
pkgs=com.evraria.module_video
for aar in "$t"/aar/*.aar; do
  d=$t/aar-unpacked/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ ! -f "$d/classes.jar" ] || unzip -qo "$d/classes.jar" -d "$t/classes"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # The first commit holds androidx.lifecycle.runtime.R with its own id value.
  [ "$pkg" = androidx.lifecycle.runtime ] || pkgs=$pkgs:$pkg
  [ -d "$d/res" ] || continue
  # aapt v1 reads neither <id name=".."/> nor a format on android: attrs in values, nor
  # forward references written as "@id/" elsewhere (AARs are made with aapt2).
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g' \
    -e 's/<attr format="[^"]*" name="(android:[^"]*)"/<attr name="\1"/g' {} +
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's/"@id\//"@+id\//g' {} +
  res+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$pkgs" -F "$t/resources.ap_"
rm -f "$t/generated-sources/r/androidx/lifecycle/runtime/R.java"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.evraria.module_main
PROPS
