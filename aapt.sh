#!/bin/bash
# Compiles the app's resources with those of its libraries into R classes and one resource package.
set -e
out=target/generated-sources/r
mkdir -p "$out" target/test-classes/com/android/tools
for a in target/aar/*.aar; do d=${a%.aar}; [ -d "$d" ] || { mkdir -p "$d"; (cd "$d" && unzip -qo "../$(basename "$a")"); }; [ -f "$d/classes.jar" ] && (mkdir -p target/aar/classes && cd target/aar/classes && unzip -qo "../$(basename "$d")/classes.jar"); done
res=(-S src/main/res)
[ -d src/main/assets ] && res+=(-A src/main/assets)
# R packages that the sources import
pkgs=(com.sollenia.datatracking com.zensavo.gsbleframework com.zensavo.gsmodappliance com.zensavo.languageselector
  com.zensavo.mod.comment com.zensavo.mod.user com.zensavo.modnews com.zensavo.modrecipes com.viewpagerindicator
  com.zensavo.mod_android_cookeat_charte)
# the R packages of the legal, after-sales, pairing, feedback and shopping list modules
pkgs+=(com.zensavo.mod_android_legal com.zensavo.mod_android_sav com.zensavo.modpairing com.zensavo.appfeedback
  zensavo.com.shoppinglist)
a=target/apklib/viewpagerindicator; [ -d "$a" ] || { mkdir -p "$a"; (cd "$a" && unzip -qo ../viewpagerindicator.apklib); }
res+=(-S "$a/res")
for lib in target/aar/*/; do
  [ -f "$lib/AndroidManifest.xml" ] || continue
  [ -d "$lib/res" ] && res+=(-S "$lib/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && [ -f "$lib/R.txt" ] && [ -s "$lib/R.txt" ] && pkgs+=("$p")
done
aapt package -f -m --auto-add-overlay -J "$out" -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
