#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes to the class path, res/ for linking),
# then makes R.java and the resource apk with Debian's aapt, and tells Robolectric where they are.
# Usage (from the project root): src/build/android-res.sh <framework-res.apk> <R source dir>
set -euo pipefail
framework=$1 gen=$2 t=target
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools "$gen"
res=()
for a in $t/aars/*.aar; do
  n=$(basename "$a" .aar)
  unzip -qo "$a" -d $t/aar/$n
  case $n in monitor-*|espresso-*) out=$t/test-classes ;; *) out=$t/classes ;; esac
  [ ! -f $t/aar/$n/classes.jar ] || unzip -qo $t/aar/$n/classes.jar -d $out
  [ ! -d $t/aar/$n/res ] || res+=(-S $t/aar/$n/res)
done
packages=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar/*/AndroidManifest.xml | sort -u | paste -sd:)
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  --auto-add-overlay -I "$framework" --extra-packages "$packages" -F $t/app.ap_
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.valviza.fast.free.vpn\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/app.ap_" > $t/test-classes/com/android/tools/test_config.properties
