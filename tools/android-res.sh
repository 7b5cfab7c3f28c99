#!/bin/sh
# Called by the pom (generate-sources): android-res.sh BASEDIR TARGETDIR ANDROID_ALL_JAR
#  1. explodes target/aar/{main,test}/*.aar (copied there by maven-dependency-plugin) and puts the
#     classes of their classes.jar + libs/*.jar into target/classes (main) or target/test-classes (test)
#  2. compiles AndroidManifest.xml + res/ + every AAR's res/ with Debian's aapt (aapt1, API-29
#     framework-res) into target/app-resources.ap_, keeping the ids of res/values/public.xml
#  3. tools/AndroidRes.java: fixes the type ids aapt1 cannot pin, writes the libraries' R classes
#     into target/generated-sources/aapt
set -eu
B=$1; T=$2; ANDROID_ALL=$3
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
mkdir -p $T/aar/main $T/aar/test
ls $T/aar/main/*.aar $T/aar/test/*.aar > $T/aar/list.new 2>/dev/null || true
if [ -f $T/aar/list ] && ! cmp -s $T/aar/list $T/aar/list.new; then
  echo "the set of AARs changed since the last build (copy-dependencies only adds): run mvn clean" >&2; exit 1
fi
mv $T/aar/list.new $T/aar/list
for s in main test; do
  out=$T/classes; [ $s = test ] && out=$T/test-classes
  mkdir -p $out
  for f in $T/aar/$s/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}
    [ -d $d ] && continue
    unzip -q -o $f -d $d
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -q -o $j -d $out; done
    [ -d $d/res ] || continue
    # aapt2-only syntax with an aapt1 equivalent: <id name=".."/>, a format on a framework attr,
    # and @id/x used in a layout before the @+id/x that declares it
    find $d/res -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
    find $d/res -path '*/layout*/*.xml' -exec sed -i -e 's#="@id/#="@+id/#g' {} +
  done
  rm -rf $out/module-info.class $out/META-INF/versions
done

S=""; L=""
for d in $T/aar/main/*/; do
  [ -d ${d}res ] && [ -n "$(ls -A ${d}res)" ] && S="$S -S ${d}res" && L="$L ${d}res"
done
rm -rf $T/res-app && cp -r $B/src/main/res $T/res-app
# the app's ids: public.xml pins every resource that res/ defines at its value in the hand-written R.java
java $B/tools/Pins.java $B/src/main/java/com/my/city/app/R.java $T/res-app $L

# aapt1 aborts unless type 0x01 is attr ("First type is not attr!"): compile with attr's pinned type
# id swapped with 01; AndroidRes.java swaps them back in the APK
AT=$(grep -o 'type="attr"[^>]*id="0x7f[0-9a-f][0-9a-f]' $T/res-app/values/public.xml 2>/dev/null | head -1 | sed 's/.*0x7f//')
AT=${AT:-04}   # R.java's attr type, also when res/ pins no attr of its own
MAP=-
if [ -n "$AT" ] && [ "$AT" != 01 ]; then
  MAP="01:$AT,$AT:01"
  sed -i -e "s/0x7f01/0x7fXX/g" -e "s/0x7f$AT/0x7f01/g" -e "s/0x7fXX/0x7f$AT/g" $T/res-app/values/public.xml
fi

# app res first: with aapt1 the first -S wins where two define the same resource
aapt package -f --auto-add-overlay --no-version-vectors \
  -M $B/src/main/AndroidManifest.xml -I $FW -S $T/res-app $S -A $B/src/main/assets -F $T/app-resources.ap_ >$T/aapt.log 2>&1 ||
  { sed "s#$T/res-app/#$B/src/main/res/#g" $T/aapt.log; exit 1; }
rm -rf $T/generated-sources/aapt
java $B/tools/AndroidRes.java $T/app-resources.ap_ $MAP $ANDROID_ALL $T/generated-sources/aapt $T/aar/main/*/
