package com.uxcam.screenshot.occlusion

/** Origin of an occlusion rule, used to track where a rule came from */
enum class Source {
    /** Rule applied via the API */
    API,

    /** Rule added manually */
    MANUAL,

    /** Rule applied via SDK configuration */
    CONFIG
}
