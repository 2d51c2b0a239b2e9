// Stand-in for the OAID library (device identifiers): receives the OAID or the failure.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String result);

    void onOAIDGetError(Exception error);
}
