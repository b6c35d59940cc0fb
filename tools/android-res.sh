#!/usr/bin/env bash
# Android resource step, run by Maven (exec-maven-plugin, generate-sources) after maven-dependency-plugin
# copied every AAR to target/aars/main (compile/runtime) and target/aars/test (androidx.test from robolectric).
#  1. each AAR: unzip; classes.jar + libs/*.jar -> target/classes (test AARs -> target/test-classes)
#  2. make app + AAR res digestible by Debian's aapt v1 (see comments), then aapt package:
#     app R.java + R.txt, resources.ap_ (binary resources for Robolectric)
#  3. one R class per AAR package, AGP style: symbols from the AAR's R.txt, values from the app's R.txt
#  4. com/android/tools/test_config.properties (read by Robolectric's DefaultManifestFactory)
set -euo pipefail
BASE=$1 OUT=$2 FRAMEWORK=$3 AAPT=${4:-aapt}
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN_R=$OUT/generated-sources/r
ANDROID=$OUT/android
CFG=$OUT/generated-test-resources/robolectric/com/android/tools
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "missing $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }
rm -rf "$GEN_R" "$ANDROID"
mkdir -p "$OUT/classes" "$OUT/test-classes" "$GEN_R" "$ANDROID" "$CFG"

explode() { # $1 = dir of *.aar, $2 = class output dir; each aar -> $1/x/<name>/
  local a d j
  rm -rf "$1/x"
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d="$1/x/$(basename "$a" .aar)"
    mkdir -p "$d"; unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
    done
  done
}
explode "$OUT/aars/main" "$OUT/classes"
explode "$OUT/aars/test" "$OUT/test-classes"

# aapt v1 rejects forward references "@id/x" to an id that a later "@+id/x" creates
# ("No resource found that matches the given name (at 'checkedButton' with value '@id/x')").
# "@+id/x" both creates and references, so rewrite them in non-values xml (layout, xml, menu, ...).
fix_forward_ids() {
  find "$1" -name '*.xml' -not -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

# ---- app res, staged in target/android/res
# aapt v1 predates the "navigation" resource type ("invalid resource directory name: res navigation").
# res/navigation*/F.xml -> res/xml*/navigation__F.xml + values alias
# <item type="navigation" name="F">@xml/navigation__F</item>, so R.navigation.F exists (and can be pinned).
STAGE=$ANDROID/res
cp -r "$BASE/src/main/res" "$STAGE"
for nd in "$STAGE"/navigation*; do
  [ -d "$nd" ] || continue
  q=${nd##*/navigation}
  mkdir -p "$STAGE/xml$q" "$STAGE/values$q"
  {
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    for f in "$nd"/*.xml; do
      n=$(basename "$f" .xml)
      mv "$f" "$STAGE/xml$q/navigation__$n.xml"
      echo "    <item type=\"navigation\" name=\"$n\">@xml/navigation__$n</item>"
    done
    echo '</resources>'
  } > "$STAGE/values$q/navigation__aliases.xml"
  rmdir "$nd"
done
fix_forward_ids "$STAGE"
# Pass 1 lists what the build defines; pins.py pins each name that the first commit's R classes
# record (src/main/ids) to its recorded id.
aapt_package() { "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" "${RES_ARGS[@]}" "${ASSETS[@]}" -J "$1" --output-text-symbols "$1" "${@:2}"; }


# aapt v1 reads public.xml before layouts' @+id/..: "Public symbol id/x declared here is not defined."
# -> declare every pinned id that no values file declares yet (a second declaration would be an error).
declare_pinned_ids() {
{
  echo '<?xml version="1.0" encoding="utf-8"?>'
  echo '<resources>'
  cat "$STAGE"/values/*.xml | tr '\n' ' ' | grep -o '<public [^>]*>' | grep 'type="id"' \
    | sed -n 's/.*name="\([^"]*\)".*/\1/p' | while read -r n; do
      grep -qE "<item[^>]*(type=\"id\"[^>]*name=\"$n\"|name=\"$n\"[^>]*type=\"id\")" "$STAGE"/values*/*.xml \
        || echo "    <item type=\"id\" name=\"$n\"/>"
    done
  echo '</resources>'
} > "$STAGE/values/public__ids.xml"
}

# ---- library res (their exploded copies are ours to edit)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
RES_ARGS=(-S "$STAGE")       # the first -S wins on conflicts; libraries follow as overlays
declare -A LIB_RTXT=()
for d in "$OUT"/aars/main/x/*; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -s "$d/R.txt" ] && [ -n "$p" ] && LIB_RTXT[$p]="${LIB_RTXT[$p]:-} $d/R.txt"
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # aapt2-only syntax -> aapt v1:
  #  <id name="x"/>                      -> <item type="id" name="x"/>   ("Found tag id where item is expected")
  #  <attr format="f" name="android:x"/> -> <attr name="android:x"/>     ("Attribute "android:x" has already been defined")
  find "$d/res" -path '*/values*/*.xml' -exec sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"#<attr name="\1"#g' \
    -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
  fix_forward_ids "$d/res"
  RES_ARGS+=(-S "$d/res")
done

ASSETS=()
[ -d "$BASE/src/main/assets" ] && ASSETS=(-A "$BASE/src/main/assets")
mkdir -p "$ANDROID/pass1"
aapt_package "$ANDROID/pass1"
python3 "$BASE/tools/pins.py" "$BASE/src/main/ids" "$ANDROID/pass1/R.txt" "$STAGE/values/public.xml" "$STAGE/values/public__given.xml"
declare_pinned_ids
aapt_package "$GEN_R" -F "$ANDROID/resources.ap_"
mv "$GEN_R/R.txt" "$ANDROID/R.txt"

# ---- library R classes: only the symbols in each AAR's R.txt, with the app's final values
for p in "${!LIB_RTXT[@]}"; do
  [ "$p" = "$APP_PKG" ] && continue
  mkdir -p "$GEN_R/${p//.//}"
  cat ${LIB_RTXT[$p]} | sort -u | awk -v pkg="$p" '
    NR == FNR { k = $2 " " $3; if ($1 == "int[]") { v = $0; sub(/^[^{]*/, "", v); arr[k] = v } else val[k] = $4; next }
    { k = $2 " " $3
      if ($1 == "int[]" && (k in arr)) body[$2] = body[$2] "    public static final int[] " $3 " = " arr[k] ";\n"
      else if ($1 == "int" && (k in val)) body[$2] = body[$2] "    public static final int " $3 " = " val[k] ";\n" }
    END { print "package " pkg ";\n\npublic final class R {"
          for (t in body) print "  public static final class " t " {\n" body[t] "  }"
          print "}" }' "$ANDROID/R.txt" - > "$GEN_R/${p//.//}/R.java"
done

cp "$MANIFEST" "$ANDROID/AndroidManifest.xml"
cat > "$CFG/test_config.properties" <<PROPS
android_merged_manifest=$ANDROID/AndroidManifest.xml
android_resource_apk=$ANDROID/resources.ap_
android_custom_package=$APP_PKG
PROPS
echo "aapt: $((${#RES_ARGS[@]} / 2)) res dirs, ${#LIB_RTXT[@]} library R classes -> $ANDROID/resources.ap_"
