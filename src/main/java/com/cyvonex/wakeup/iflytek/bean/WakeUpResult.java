package com.cyvonex.wakeup.iflytek.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A wake-up result of the engine ("func_wake_up"): the keywords it heard.
 */
public class WakeUpResult {
    public List<RltDTO> rlt = new ArrayList<>();

    public static class RltDTO {
        public String keyword;
    }
}
