package com.quavabex.kfzvnig.collage.child_fragment
