#!/usr/bin/env bash
# Make AARs usable by kotlinc/javac/surefire and compile Android resources with Debian's aapt (v1)
# for Robolectric's binary-resources mode.  Run by Maven (antrun, generate-sources) after
# maven-dependency-plugin copied the AARs to <build>/aar/{main,test}/.
#   android-prepare.sh <project basedir> <build dir> <app package>
# Out: <build>/aar/{main,test}/<name>/        each AAR unpacked (res/, R.txt, AndroidManifest.xml ...)
#      <build>/classes, <build>/test-classes   the AARs' classes.jar (+ libs/*.jar) merged in
#      <build>/android/resources.ap_           resource table + manifest that Robolectric loads
#      <build>/android/R.txt                   ids of the whole table (app + libraries)
#      <build>/generated-sources/r/.../R.java  one R class per AAR package, from the AAR's R.txt
#                                              with the ids of this table (+ the app's R unless committed)
#      <build>/test-classes/com/android/tools/test_config.properties   read by Robolectric
# Needs: apt-get install aapt android-framework-res unzip
set -euo pipefail
base=$1 build=$2 pkg=$3
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
for tool in aapt unzip awk; do
  command -v $tool >/dev/null || { echo "$tool missing: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

# ---- 1. unpack AARs; their classes go into the output directories Maven already puts on the class paths.
# Start those directories afresh: classes left from an earlier build would be on kapt's class path,
# and Hilt then skips generating its components (kapt does not run incrementally anyway).
rm -rf "$build/classes" "$build/test-classes"
for scope in main test; do
  dest=$build/classes; [ $scope = test ] && dest=$build/test-classes
  mkdir -p "$dest"
  for f in "$build"/aar/$scope/*.aar; do
    [ -e "$f" ] || continue
    d=${f%.aar}
    rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$dest"; fi
    done
  done
done

out=$build/android gen=$build/generated-sources/r
rm -rf "$out" "$gen"; mkdir -p "$out/fwpatch/res/values" "$out/app-r" "$gen"

# ---- 2. aapt v1 quirks
# (a) it does not know the <id name="x"/> shorthand that newer AARs use
find "$build"/aar/main/*/res -path '*/values*/*.xml' -print0 2>/dev/null |
  xargs -0 -r sed -i -E 's#<id name="([^"]*)"( */>|>[^<]*</id>)#<item type="id" name="\1"/>#g'
# (b) bookworm's framework-res.apk is API 29, but androidx.core's ColorStateListItem names android:lStar
#     (API 31, id 0x01010647) and the app's manifest android:dataExtractionRules (API 31, 0x0101063e).
#     Where the framework lacks them, give aapt a second, tiny "android" package that declares them.
#     (trixie's framework-res is API 34 and has both.)
includes=(-I "$framework")
fw_attrs=$(aapt dump resources "$framework" 2>/dev/null | grep -o -E 'android:attr/(lStar|dataExtractionRules):' || true)
patch=""
for a in lStar:0x01010647:float dataExtractionRules:0x0101063e:reference; do
  IFS=: read -r name id fmt <<< "$a"
  case "$fw_attrs" in *"/$name:"*) ;; *) patch+="<attr name=\"$name\" format=\"$fmt\"/><public type=\"attr\" name=\"$name\" id=\"$id\"/>" ;; esac
done
if [ -n "$patch" ]; then
  echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' \
    > "$out/fwpatch/AndroidManifest.xml"
  echo "<resources>$patch</resources>" > "$out/fwpatch/res/values/attrs.xml"
  aapt package -f -x -M "$out/fwpatch/AndroidManifest.xml" -S "$out/fwpatch/res" -F "$out/fwpatch.apk"
  includes+=(-I "$out/fwpatch.apk")
fi

# ---- 3. the manifest compiled into the table (Robolectric takes the app's components from it): the app's,
#         merged with the main AARs' permissions and components (Firebase's init provider and component
#         registrars, androidx.startup ...) as AGP's merger would, plus the test AARs' activities
#         (ui-test-manifest's androidx.activity.ComponentActivity, which createComposeRule() launches)
mkdir -p "$out/manifest"   # aapt insists on the file name AndroidManifest.xml
python3 "$base/tools/merge-manifest.py" "$base/src/main/AndroidManifest.xml" "$pkg" \
  "$out/manifest/AndroidManifest.xml" "$build"/aar/main/*/ -- "$build"/aar/test/*/

# ---- 4. one resource table for the app and all AARs (app first: it wins over the overlays)
res=(-S "$base/src/main/res")
for aar in "$build"/aar/main/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res+=(-S "$aar/res"); fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$out/manifest/AndroidManifest.xml" "${includes[@]}" "${res[@]}" \
  -J "$out/app-r" --output-text-symbols "$out" -F "$out/resources.ap_" 2> "$out/aapt.log" ||
  { grep -v '^ResourceType W' "$out/aapt.log" >&2; exit 1; }
grep -v '^ResourceType W' "$out/aapt.log" >&2 || true   # those warnings come from the two "android" packages

# ---- 5. R classes: the committed ones (the app's and a few libraries') keep their ids, which
#         res/values/public.xml pins: check them against the table. Every other AAR package gets one,
#         with that AAR's symbols (its R.txt) and this table's ids; library fields stay non-final as in an AGP build
committed=()
bad=0
while IFS= read -r -d '' r; do
  committed+=("$(awk '/^package / { sub(/^package /, ""); sub(/;.*/, ""); print; exit }' "$r")")
  while read -r t n v; do
    a=$(awk -v k="$t $n" '$1 == "int" && ($2 " " $3) == k { print $4 }' "$out/R.txt")
    if [ -z "$a" ] || [ $((a)) -ne $((v)) ]; then
      echo "committed ${r#$base/}: $t.$n = $v, resource table: ${a:-missing}" >&2; bad=1
    fi
  done < <(awk '/ class [A-Za-z_]+/ { for (i = 1; i < NF; i++) if ($i == "class") { t = $(i + 1); sub(/[^A-Za-z_].*/, "", t) } }
               t != "styleable" && /static (final )?int [A-Za-z0-9_]+ *=/ { l = $0; sub(/.*static (final )?int /, "", l); n = l; sub(/ *=.*/, "", n)
                                                     v = l; sub(/^[^=]*= */, "", v); sub(/ *;.*/, "", v); print t, n, v }' "$r")
done < <(find "$base/src/main/java" -name R.java -print0)
[ $bad = 0 ] || { echo "fix res/values/public.xml so that aapt keeps the committed ids" >&2; exit 1; }
app_r=${pkg//.//}/R.java
if [ ! -f "$base/src/main/java/$app_r" ]; then
  mkdir -p "$(dirname "$gen/$app_r")"; cp "$out/app-r/$app_r" "$gen/$app_r"
fi

declare -A rtxts=()
for aar in "$build"/aar/main/*/; do
  p=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" 2>/dev/null | head -1 | cut -d'"' -f2 || true)
  case " ${committed[*]} " in *" $p "*) continue ;; esac
  if [ -n "$p" ] && [ "$p" != "$pkg" ] && [ -s "$aar/R.txt" ]; then rtxts[$p]+="$aar/R.txt "; fi
done
for p in "${!rtxts[@]}"; do
  mkdir -p "$gen/${p//.//}"
  # shellcheck disable=SC2086
  sort -u -k2,3 ${rtxts[$p]} | awk -v pkg="$p" '
    NR == FNR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); ids[$2 " " $3] = v; next }
    {
      k = $2 " " $3
      if (k in ids) v = ids[k]; else { v = ($1 == "int[]") ? "{ }" : "0"; missing = missing " " k }
      line = ($1 == "int[]") ? "    public static int[] " $3 " = new int[] " v ";" : "    public static int " $3 " = " v ";"
      body[$2] = body[$2] line "\n"
    }
    END {
      print "package " pkg ";\n\npublic final class R {"
      for (t in body) { print "  public static final class " t " {"; printf "%s", body[t]; print "  }" }
      print "}"
      if (missing != "") print "note: " pkg ": " split(missing, m, " ") / 2 " symbols of its R.txt are not in the table (ids left 0)" > "/dev/stderr"
    }' "$out/R.txt" - > "$gen/${p//.//}/R.java"
done

# ---- 6. tell Robolectric where the compiled resources are (binary-resources mode)
mkdir -p "$build/test-classes/com/android/tools"
cat > "$build/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$out/manifest/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
EOF
echo "android-prepare: $(( ${#res[@]} / 2 )) res dirs, ${#rtxts[@]} library R classes -> $out/resources.ap_"
