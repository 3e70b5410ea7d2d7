#!/bin/bash
# Builds the native stand-in libraries of stubs/native into the folder given as the only argument.
set -e
src=$(cd "$(dirname "$0")" && pwd)
jdk=$(dirname "$(dirname "$(readlink -f "$(which javac)")")")
mkdir -p "$1"
lib()
{
	gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$1/lib$2.so" "$src/$2.c" ${3:+$(pkg-config --cflags --libs $3)}
}
lib "$1" H264 "libavcodec libswscale libavutil x264"
lib "$1" M726 spandsp
lib "$1" SPEX speex
lib "$1" ILBC
lib "$1" SILK
lib "$1" iconv
