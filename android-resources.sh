#!/usr/bin/env bash
# Run by mvn (process-sources). Unpacks the AARs that dependency:copy left in target/aar (main) and
# target/aar-test (tests) into the class outputs, then links their resources with Debian's aapt
# into target/app.ap_ and compiles the R classes, and tells Robolectric where the app is.
set -euo pipefail
t=target
mkdir -p $t/classes $t/test-classes/com/android/tools $t/gen $t/unpacked
res=() pkgs=()
for dir in aar aar-test; do
  out=$t/classes; [ $dir = aar-test ] && out=$t/test-classes
  for aar in $t/$dir/*.aar; do
    u=$t/unpacked/$(basename "$aar" .aar)
    rm -rf "$u" && unzip -qo "$aar" -d "$u"
    for jar in "$u"/classes.jar "$u"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
    [ -s "$u/R.txt" ] && pkgs+=("$(grep -o 'package="[^"]*"' "$u/AndroidManifest.xml" | cut -d'"' -f2)")
    if [ -d "$u/res" ]; then
      # Debian's aapt knows API 29: no <id> tags in values, no android:lStar (API 31).
      find "$u/res" -name '*.xml' -exec sed -i -e 's/<id name=/<item type="id" name=/g' \
        -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/; s/android:lStar/android_lStar/g' {} +
      res+=(-S "$u/res")
    fi
  done
done
rm -rf $t/gen/*
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen \
  --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)" -F $t/app.ap_
javac -nowarn -d $t/classes $(find $t/gen -name '*.java')
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=id.velteria.proxy\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/app.ap_" > $t/test-classes/com/android/tools/test_config.properties
