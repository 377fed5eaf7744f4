/** Real pixels: the jobs' pictures are drawn, cropped, erased and saved for real. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.zenrelor.manshirtphotoeditor;

import org.robolectric.annotation.GraphicsMode;
