package com.cyvonex.wakeup.function.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The page's start request for speech wake-up: the keywords to listen for.
 */
public class StartWakeUpBean {
    public List<String> content = new ArrayList<>();
}
