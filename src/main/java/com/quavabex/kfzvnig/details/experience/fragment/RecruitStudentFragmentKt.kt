package com.quavabex.kfzvnig.details.experience.fragment
