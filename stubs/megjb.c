/* Stand-in for megjb, the China Mobile billing SDK's native library: an empty library, so that
   PlatformCM130.onCreateOfApplication can load it. The build compiles it with gcc. */
