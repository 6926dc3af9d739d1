// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no registry here serves and which
// needs the WeChat app: command types of requests and responses.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
    int COMMAND_PAY_BY_WX = 5;
}
