/** Replacement of xUtils' FileNameGenerator: names a cached file after its uri. */
package com.lidroid.xutils.cache;

public interface FileNameGenerator {
    String generate(String uri);
}
