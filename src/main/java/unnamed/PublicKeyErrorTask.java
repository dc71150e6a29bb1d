/*
 * Runnable that keeps a public-key credential controller and a Throwable and, when run, passes
 * both to one of the controller class's two static handlers: selector 0 picks one and any other
 * value the other. Both are fixed at construction, so a later run reports the error captured then.
 */
package unnamed;

import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;

public final class PublicKeyErrorTask implements Runnable {
    public final int selector;
    public final CredentialProviderCreatePublicKeyCredentialController controller;
    public final Throwable error;

    public PublicKeyErrorTask(CredentialProviderCreatePublicKeyCredentialController controller, Throwable error, int selector) {
        this.selector = selector;
        this.controller = controller;
        this.error = error;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                CredentialProviderCreatePublicKeyCredentialController.l(controller, error);
                return;

            default:
                CredentialProviderCreatePublicKeyCredentialController.f(controller, error);
                return;
        }
    }
}
