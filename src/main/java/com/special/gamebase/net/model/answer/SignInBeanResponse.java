package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpResponse;

/**
 * The reply carries only its status; nothing reads more of it.
 */
public class SignInBeanResponse extends BaseHttpResponse {
}
