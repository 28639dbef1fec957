#!/usr/bin/env bash
# Runs Kotlin 1.7.21's compiler as a plain program, with the Kotlin Android Extensions plugin
# (kotlinx.android.synthetic reads the layouts in src/main/res), as the Maven build's Kotlin step.
# Usage: kotlinc.sh OUTPUT_DIR CLASSPATH SOURCES...   (the main sources see the Java sources too)
# A source is a .kt file or a folder of them; one written !PATH is left out.
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1
# Robolectric's test-parameter-injector carries Kotlin module data that this compiler can't read;
# nothing here compiles against it
cp=$(tr : '\n' <<< "$2" | grep -v '/test-parameter-injector-' | paste -sd:)
shift 2
sources=() excluded=" "
for s in $*; do [[ $s == !* ]] && excluded+="${s#!} "; done
for s in $*; do
  [[ $s == !* || ! -e $s ]] && continue
  while read -r f; do [[ $excluded == *" $f "* ]] || sources+=("$f"); done < <(find "$s" -name '*.kt' | sort)
done
[ ${#sources[@]} -gt 0 ] || exit 0
# kotlinc leaves its output folder off the class path, and target/classes holds the AARs' classes:
# compile into a folder of its own, then copy
kout=$out-kotlin
rm -rf "$kout" && mkdir -p "$out" "$kout"
args=(-d "$kout" -classpath "$out:$cp" -jvm-target 1.8 -no-stdlib -no-reflect -nowarn
      -Xskip-metadata-version-check -Xsuppress-version-warnings)
if [[ $out != *test-classes ]]; then
  args+=(-Xjava-source-roots=src/main/java,stubs,target/generated-sources/r
         -Xplugin=target/kotlinc-plugin/kotlin-android-extensions.jar
         -P plugin:org.jetbrains.kotlin.android:package=com.dalvelor.whisper
         -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res")
fi
java -Xss8m -cp "target/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler "${args[@]}" "${sources[@]}"
cp -r "$kout/." "$out/"
