#!/bin/bash
set -e
[ -f target/app.ap_ ] && exit 0
a=target/aar; mkdir -p $a/gen target/classes
for c in $(cat aars.txt); do mvn -q -B dependency:copy -Dartifact=$c:aar -DoutputDirectory=$a; done
res=(); pkgs=
for f in $a/*.aar; do
  d=${f%.aar}; unzip -qo $f -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d target/classes
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
  [ -d $d/res ] && res+=(-S $d/res)
done
sed -i 's/<id name=/<item type="id" name=/; /android:lStar/d' $a/*/res/values/*.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages ${pkgs#:} -J $a/gen -F target/app.ap_
find $a/gen -name R.java | xargs sed -i 's/int ColorStateListItem_lStar = \([0-9]*\);/&public static final int ColorStateListItem_android_lStar = \1;/'
javac -nowarn -d target/classes $(find $a/gen -name R.java)
