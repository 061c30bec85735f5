package com.norratro.c2dm;

/** C2dmManager に登録するプッシュハンドラの型. */
public interface C2dmHandler {
}
