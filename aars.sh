#!/bin/bash
set -e
[ -f target/app.ap_ ] && exit 0
a=target/aar; mkdir -p $a/gen target/classes
echo "<project><modelVersion>4.0.0</modelVersion><groupId>a</groupId><artifactId>a</artifactId><version>1</version>
<build><plugins><plugin><artifactId>maven-dependency-plugin</artifactId><version>3.8.1</version><configuration>
<outputDirectory>$PWD/$a</outputDirectory><artifactItems>$(sed 's#\(.*\):\(.*\):\(.*\)#<artifactItem><groupId>\1</groupId><artifactId>\2</artifactId><version>\3</version><type>aar</type></artifactItem>#' aars.txt)
</artifactItems></configuration></plugin></plugins></build></project>" > $a/pom.xml
mvn -q -B -f $a/pom.xml dependency:copy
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
