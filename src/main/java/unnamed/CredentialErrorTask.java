/*
 * Runnable that hands a CreateDigitalCredentialController and a CreateCredentialException to one
 * of two static handlers on the controller class, chosen by selector. Both values are captured at
 * construction, so the error reported is the one known when the task was made, even if the task
 * runs later.
 */
package unnamed;

import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;

public final class CredentialErrorTask implements Runnable {
    public final int selector;
    public final CreateDigitalCredentialController controller;
    public final CreateCredentialException exception;

    public CredentialErrorTask(CreateDigitalCredentialController controller, CreateCredentialException exception, int selector) {
        this.selector = selector;
        this.controller = controller;
        this.exception = exception;
    }

    @Override
    public final void run() {
        switch (selector) {
            case 0:
                CreateDigitalCredentialController.j(controller, exception);
                return;

            // Any selector other than 0 reaches this branch.
            default:
                CreateDigitalCredentialController.l(controller, exception);
                return;
        }
    }
}
