// Stand-in for the LG (Ohayoo) game SDK, an ad/sign-in service that no registry serves: asked
// once the user agrees to the privacy policy; answers the permissions to request.
package com.ss.union.login.sdk.callback;

import java.util.List;

public interface LGPrivacyPolicyCallback {
    List<String> onUserAgree();
}
