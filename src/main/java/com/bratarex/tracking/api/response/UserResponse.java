/*
 * Response whose user member decodes into a User object.
 */
package com.bratarex.tracking.api.response;

import com.bratarex.tracking.api.model.User;

public class UserResponse extends BaseResponse {

    private User user;

    public User getUser() {
        return user;
    }
}
