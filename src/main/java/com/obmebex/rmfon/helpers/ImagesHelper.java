/*
 * Blurs a bitmap with RenderScript's intrinsic Gaussian blur and returns the result in a new
 * mutable copy, leaving the input bitmap untouched.
 */
package com.obmebex.rmfon.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class ImagesHelper {
  public static Bitmap fastblur(Context con, Bitmap sentBitmap, int radius) {

    // The copy only receives the output; the blur reads its pixels from sentBitmap itself.
    Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);


      final RenderScript rs = RenderScript.create(con);
      final Allocation input = Allocation.createFromBitmap(rs, sentBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
      final Allocation output = Allocation.createTyped(rs, input.getType());
      final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
      // The intrinsic accepts radii above 0 and up to 25; the int is widened to float.
      script.setRadius(radius /* e.g. 3.f */);
      script.setInput(input);
      script.forEach(output);
      output.copyTo(bitmap);
      // Each call creates its own context, allocations and script, so it frees them too.
      script.destroy();
      output.destroy();
      input.destroy();
      rs.destroy();


    return bitmap;
  }
}
