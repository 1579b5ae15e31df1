/*
 * Tints images by scaling each pixel's red, green and blue by fixed per-channel factors, leaving
 * alpha unchanged.
 */
package alchemy;

import java.awt.image.RGBImageFilter;

public class TileColorFilter
        extends RGBImageFilter
{
        int mR,mG,mB;
        public int filterRGB(int x, int y, int rgb) {
                   int r=(rgb>>16)&0xff;
                   int g=(rgb>>8)&0xff;
                   int b=rgb&0xff;
                   // (c*f)>>8 is c*f/256: f=256 keeps c, and f=128 turns 200 into 100. A factor
                   // above 256 can exceed 255, so the result is clamped.
                   r = (r*mR)>>8;
                   g = (g*mG)>>8;
                   b = (b*mB)>>8;
                   if(r>255) r = 255;
                   if(g>255) g = 255;
                   if(b>255) b = 255;
                   return (rgb&0xFF000000) | (r<<16) | (g<<8) | b;
        }
        TileColorFilter(int r,int g,int b) {
                   mR = r;
                   mG = g;
                   mB = b;
                   canFilterIndexColorModel = true;
        }
}
