#!/bin/bash
# Unpacks the copied AARs (classes onto the classpath) and compiles the app's and their resources
# with Debian's aapt into R.java and a resource APK, which Robolectric finds through test_config.
set -e
t=target
rm -rf $t/aar && mkdir -p $t/aar $t/generated-sources/r $t/classes/com/android/tools
res=() pkgs=()
for a in $t/aars/*.aar; do
  d=$t/aar/$(basename $a .aar)
  unzip -qo $a -d $d
  unzip -qo $d/classes.jar -d $t/classes
  if [ -d $d/res ]; then res+=(-S $d/res); fi
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $t/generated-sources/r -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" com.peldetra.metaldetector \
  > $t/classes/com/android/tools/test_config.properties
