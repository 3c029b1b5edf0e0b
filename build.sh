#!/bin/sh
set -e
npm ci
java -jar /usr/share/java/ivy.jar -ivy ivy.xml -types aar jar bundle -retrieve 'target/[ext]/[artifact]-[revision].[ext]'
capacitor=node_modules/@capacitor/android/capacitor/src/main
for aar in target/aar/*.aar; do
  name=${aar%.aar}
  mkdir -p $name/res
  unzip -qo $aar -d $name
  cp $name/classes.jar $name.jar
  aapt2 compile --dir $name/res -o $name.zip
  packages=$packages:$(grep -o 'package="[^"]*' $name/AndroidManifest.xml | cut -c10-)
done
aapt2 compile --dir $capacitor/res -o target/aar/capacitor.zip
aapt2 link -I target/jar/android-all-*.jar --manifest src/main/AndroidManifest.xml target/aar/*.zip -A src/main/assets -A $capacitor/assets -o target/app.apk --java target/gen --custom-package com.getcapacitor.android --extra-packages ${packages#:}
export CLASSPATH="target/classes:src/test/resources:target/jar/*:target/aar/*"
javac -d target/classes $(find src $capacitor/java target/gen -name '*.java')
java org.junit.runner.JUnitCore com.dorsaren.app.MainActivityTest
