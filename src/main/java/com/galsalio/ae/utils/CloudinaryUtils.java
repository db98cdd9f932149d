/*
 * Inserts a transformation segment right after the first "upload/" in an image URL, so the image
 * server returns a cropped, resized copy. Null or empty URLs, and URLs without that marker, come
 * back unchanged. A width or height equal to IMAGE_SIZE_AUTO (-1) leaves that dimension out.
 */
package com.galsalio.ae.utils;

public class CloudinaryUtils {
    public static int IMAGE_SIZE_AUTO = -1;
    public static int IMAGE_SIZE_FEATURED_BANNER = 700;
    public static int IMAGE_SIZE_PRODUCTS_LISTING = 400;
    public static String getCloudinaryImageUrl(String imageUrl, int width, int height) {
        if(!Utils.isEmpty(imageUrl) && imageUrl.contains("upload/")) {
            int index = imageUrl.indexOf("upload/");
            String part1 = imageUrl.substring(0, index + 7); //  7 is length of "upload/"
            String part2 = imageUrl.substring(part1.length());
            StringBuilder dataBuffer = new StringBuilder(part1);
            if(height != CloudinaryUtils.IMAGE_SIZE_AUTO || width != CloudinaryUtils.IMAGE_SIZE_AUTO) {
                dataBuffer.append("c_fill,"); // First define crop style
            }
            // Height goes before width, with a comma only when both are set: width 400 and height
            // 700 turn "x/upload/v1/a.jpg" into "x/upload/c_fill,h_700,w_400/v1/a.jpg".
            if(height != CloudinaryUtils.IMAGE_SIZE_AUTO) {
                dataBuffer.append("h_");
                dataBuffer.append(height);
                if(width != CloudinaryUtils.IMAGE_SIZE_AUTO) {
                    dataBuffer.append(",");
                }
            }
            if(width != CloudinaryUtils.IMAGE_SIZE_AUTO) {
                dataBuffer.append("w_");
                dataBuffer.append(width);
            }
            dataBuffer.append("/");
            dataBuffer.append(part2);
            imageUrl = dataBuffer.toString();
        }
        return imageUrl;
    }
}
