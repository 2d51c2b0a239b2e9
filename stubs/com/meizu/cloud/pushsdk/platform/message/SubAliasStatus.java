// Stand-in for the Meizu push SDK: a status the Meizu service reports.
package com.meizu.cloud.pushsdk.platform.message;

public class SubAliasStatus {
    public String code;
    public String message;

    @Override
    public String toString() {
        return "SubAliasStatus{code='" + code + "', message='" + message + "'}";
    }
}
