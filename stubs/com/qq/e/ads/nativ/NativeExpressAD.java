// Stand-in for the second ad network SDK, which is not served: its native express ad, which the project
// only declares.
package com.qq.e.ads.nativ;

public class NativeExpressAD {
}
