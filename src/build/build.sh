#!/bin/bash
# Run by the pom (class paths of tools, app, tests; the AARs): unpacks the AARs, makes R and
# target/showimg.ap_ with aapt, compiles app and tests.
set -e
tools=$1 main=$2 tests=$3
shift 3
kotlinc() {
  java -cp "$tools" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -no-stdlib -Xskip-metadata-version-check \
    -Xnullability-annotations=@android.annotation:warn -Xplugin=$(echo "$tools" | tr : '\n' | grep android-extensions) \
    -P "plugin:org.jetbrains.kotlin.android:package=com.jalberen.showimg,plugin:org.jetbrains.kotlin.android:variant=main;src/main/res" "$@"
}
rm -rf target/aar target/r
mkdir -p target/aar target/r
java -cp "$tools" src/build/Jetify.java $(printf '%s\n' "$@" | grep /album/) target/album.aar
for aar in "$@"; do
  case $aar in */album/*) aar=target/album.aar ;; esac
  dir=target/aar/$(echo "$aar" | tr / _)
  unzip -qo "$aar" -d "$dir"
  [ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d target/classes
  [ ! -d "$dir/res" ] || res="$res -S $dir/res"
done
sed -i 's/<id name=/<item type="id" name=/' target/aar/*/res/values/values.xml
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' target/aar/*/AndroidManifest.xml | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J target/r -F target/showimg.ap_ --extra-packages $pkgs
javac -d target/classes $(find target/r -name '*.java')
kotlinc -d target/classes -cp "$main" src/main/java stubs
kotlinc -d target/test-classes -cp "$tests" src/test/kotlin
