/*
 * Converts an Android Bitmap into the bytes of a 1-bit-per-pixel BMP file.
 * monoBitmapConvertorToByteArray first scales the input to the requested size if it differs. It
 * then turns each pixel's luma into one bit and packs eight bits per byte, padding each row to a
 * 4-byte boundary. Finally it writes the 14-byte file header, the 40-byte info header and a
 * two-entry palette through intToDWord and intToWord, followed by the rows from bottom to top. The
 * header values sit in static fields shared by every call.
 */
package oz.util;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;

public class OZMonoBitmapConvertor
{
    private static final int BITMAPFILEHEADER_SIZE = 14;
    private static final int BITMAPINFOHEADER_SIZE = 40;
    /**
     * Pixel data starts after both headers and the 8-byte two-entry palette: 14 + 40 + 8 = 62.
     */
    private static int bfOffBits = BITMAPFILEHEADER_SIZE
            + BITMAPINFOHEADER_SIZE + 2 * 4;
    private static int bfReserved1 = 0;
    private static int bfReserved2 = 0;

    private static int biPlanes = 1;
    private static int biSize = BITMAPINFOHEADER_SIZE;
    private static int biBitCount = 1;
    private static int biCompression = 0;
    private static int biSizeImage = 0;
    private static int biXPelsPerMeter = 0;
    private static int biYPelsPerMeter = 0;
    private static int biClrUsed = 2;
    private static int biClrImportant = 2;
    private static byte[] colorPalette = {0x00, 0x00, 0x00, (byte) 0xff,
            (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff};

    /**
     * Little-endian order, as BMP header fields use; e.g. 62 becomes {62, 0, 0, 0}.
     */
    private static byte[] intToDWord(int a)
    {
        final int b = 0xff;
        return new byte[]{(byte) (a & b), (byte) (a >> 8 & b),
                (byte) (a >> 16 & b), (byte) (a >> 24 & b),};
    }

    /**
     * Two-byte little-endian form; e.g. 1 becomes {1, 0}.
     */
    private static byte[] intToWord(int a)
    {
        final int b = 0xff;
        return new byte[]{(byte) (a & b), (byte) (a >> 8 & b)};
    }

    public static byte[] monoBitmapConvertorToByteArray(Bitmap bm, int width,
            int height)
    {
        Bitmap pBitmapObj = null;

        if (bm != null)
        {
            int width_in = width;
            int height_in = height;

            boolean isCreateBitmap = false;
            // A negative width or height, like a null bitmap, skips conversion and returns null.
            if (width >= 0 && height >= 0)
            {
                if (width != bm.getWidth() || height != bm.getHeight())
                {
                    // A scaled copy is made only when the size differs; the finally block recycles
                    // that copy and never the caller's bitmap.
                    pBitmapObj = Bitmap.createScaledBitmap(bm, width_in,
                            height_in, true);
                    isCreateBitmap = true;
                }
                else
                    pBitmapObj = bm;

                int bm_Width = pBitmapObj.getWidth();
                int bm_Height = pBitmapObj.getHeight();

                try
                {
                    int d_size = 4;
                    int bitIndex = 0;
                    // Row width in pixels rounded up to a multiple of 32, which is the bit count
                    // of a 4-byte-aligned row; e.g. width 50 gives ((50 + 31) / 32) * 32 = 64.
                    int tempCount = ((bm_Width + 31) / 32) * 8 * d_size;
                    int byteIndex = tempCount * bm_Height;

                    byte imBits[] = null;
                    byte monoImBits[] = null;
                    imBits = new byte[byteIndex];
                    // imBits holds one byte per pixel, so the packed array needs one eighth of its
                    // length.
                    monoImBits = new byte[byteIndex / 8];

                    int dSMono_index = 0;

                    for (int y = 0; y < bm_Height; y++)
                    {
                        for (int x = 0; x < bm_Width; x++)
                        {
                            int pixelColor = pBitmapObj.getPixel(x, y);
                            int red = Color.red(pixelColor);
                            int green = Color.green(pixelColor);
                            int blue = Color.blue(pixelColor);

                            // Standard luma weights. E.g. pure red (255, 0, 0) gives 76, below
                            // 128, so it becomes bit 0; white gives 255 and becomes bit 1.
                            int gray = (int) (0.299 * red + 0.587 * green + 0.114 * blue);
                            if (gray < 128)
                            {
                                imBits[bitIndex] = 0;
                            }
                            else
                            {
                                imBits[bitIndex] = 1;
                            }
                            bitIndex++;
                        }
                        // 빈픽셀을 채워줌.
                        for (int x = bm_Width; x < tempCount; x++)
                        {
                            // Padding pixels past the real width in each row are set to 1.
                            imBits[bitIndex] = 1;
                            bitIndex++;
                        }
                    }

                    byteIndex = 0;

                    // Each group of eight pixel flags becomes one byte, with the leftmost pixel in
                    // the most significant bit as 1-bit BMP rows expect. Because the row width is
                    // a multiple of 32, no group ever spans two rows.
                    while (byteIndex < imBits.length)
                    {
                        byte tempByte = imBits[byteIndex];

                        for (int i = 0; i < 7; i++)
                        {

                            tempByte = (byte) (tempByte << 1 | imBits[byteIndex
                                    + 1 + i]);
                        }
                        monoImBits[dSMono_index] = tempByte;
                        dSMono_index++;
                        byteIndex += 8;
                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    int tempbm_height = bm_Height;
                    // Bitmap_file_Header 의 값을 stream에 저장.
                    int tempFileHeaderSize = BITMAPFILEHEADER_SIZE
                            + BITMAPINFOHEADER_SIZE + colorPalette.length;
                    // bytes per row, padded to 4 bytes
                    int rowCount = (bm_Width * 1 + 31) / 32 * 4;
                    // rowCount equals tempCount / 8, so monoImBits holds exactly rowCount bytes
                    // per row; e.g. width 50 and height 10 give 8 * 10 + 62 = 142 bytes in all.
                    int bm_size = rowCount * bm_Height
                            + tempFileHeaderSize;
                    // File-type signature that starts every BMP file.
                    baos.write(new byte[]{0x42, 0x4d});
                    baos.write(intToDWord(bm_size));
                    baos.write(intToWord(bfReserved1));
                    baos.write(intToWord(bfReserved2));
                    baos.write(intToDWord(bfOffBits));
                    // Bitmap information header 저장.
                    baos.write(intToDWord(biSize));
                    baos.write(intToDWord(bm_Width));
                    // A positive height tells readers the rows are stored bottom-up, which is why
                    // the loop below writes rows from the last to the first.
                    baos.write(intToDWord(bm_Height));
                    baos.write(intToWord(biPlanes));
                    baos.write(intToWord(biBitCount));
                    baos.write(intToDWord(biCompression));
                    // An image size of 0 is allowed for uncompressed (compression 0) bitmaps;
                    // readers work it out from width, height and bit count.
                    baos.write(intToDWord(biSizeImage));
                    baos.write(intToDWord(biXPelsPerMeter));
                    baos.write(intToDWord(biYPelsPerMeter));
                    baos.write(intToDWord(biClrUsed));
                    baos.write(intToDWord(biClrImportant));
                    baos.write(colorPalette);

                    // 비트맵을 거꾸로 돌린 것을 보냄.
                    while (tempbm_height > 0)
                    {
                        // index 계산
                        int rowStart = (tempbm_height - 1) * rowCount;
                        // E.g. with rowCount 8 and height 10, the first row written is the bottom
                        // one, bytes 72 to 79.
                        int rowEnd = rowStart + rowCount;

                        for (int k = rowStart; k < rowEnd; k++)
                        {
                            baos.write(monoImBits[k] & 0xff);
                        }
                        tempbm_height--;
                    }

                    // toByteArray returns a copy, so recycling the scaled bitmap in finally after
                    // this return does not change the result.
                    return baos.toByteArray();
                }
                catch (Exception e)
                {
                    // Any failure while packing or writing is printed, and the method then falls
                    // through to return null.
                    e.printStackTrace();
                }
                finally
                {
                    if (pBitmapObj != null && isCreateBitmap)
                    {
                        pBitmapObj.recycle();
                    }
                }
            }
        }
        return null;
    }

}
