// Stand-in for the runtime engine's plugin: the engine itself is not part of this project.
package com.galsanix.vividruntime.plugin;

/** ランタイムのプラグイン (stand-in). */
public class RuntimePlugin {
}
