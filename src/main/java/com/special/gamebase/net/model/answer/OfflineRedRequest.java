/*
 * Body of offlineRed, with a single red_packet_ct count beside common.
 */
package com.special.gamebase.net.model.answer;

import com.special.gamebase.net.model.BaseHttpRequest;

public class OfflineRedRequest extends BaseHttpRequest {
    public int red_packet_ct;
}
