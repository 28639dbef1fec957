#!/usr/bin/env bash
# Runs Kotlin 1.7.21's compiler as a plain program, with the Kotlin Android Extensions plugin
# (kotlinx.android.synthetic reads the layouts in src/main/res), as the Maven build's Kotlin step.
# Usage: kotlinc.sh OUTPUT_DIR CLASSPATH SOURCES...   (the main sources see the Java sources too)
set -euo pipefail
cd "$(dirname "$0")/.."
out=$1 cp=$2
shift 2
sources=()
for s in $*; do [ -e "$s" ] && sources+=("$s"); done
[ ${#sources[@]} -gt 0 ] || exit 0
mkdir -p "$out"
args=(-d "$out" -classpath "$out:$cp" -jvm-target 1.8 -no-stdlib -no-reflect -nowarn
      -Xskip-metadata-version-check -Xsuppress-version-warnings)
if [[ $out != *test-classes ]]; then
  args+=(-Xjava-source-roots=src/main/java,stubs,target/generated-sources/r
         -Xplugin=target/kotlinc-plugin/kotlin-android-extensions.jar
         -P plugin:org.jetbrains.kotlin.android:package=com.dalvelor.whisper
         -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res")
fi
exec java -Xss8m -cp "target/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler "${args[@]}" "${sources[@]}"
