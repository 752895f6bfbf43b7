/** Stand-in for the chat SDK's exception thrown when the chat service is not logged in. */
package com.easemob.exceptions;

public class EMServiceNotReadyException extends EaseMobException {
    public EMServiceNotReadyException(String message) {
        super(message);
    }
}
