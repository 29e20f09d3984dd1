/*
 * Stand-in for the phone: the Siemens CX75 device for MicroEmulator (named in device.xml). Like the
 * phone, it opens "file:///" image names (Image.createImage) from the stand-in disk of
 * com.siemens.mp.io.file.FileConnection. MicroEmulator keeps its display in a private field of its
 * EmulatorContext: the device puts a display there that adds those names and is otherwise
 * MicroEmulator's own.
 */
package siemens;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.microemu.EmulatorContext;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;

import com.siemens.mp.io.file.FileConnection;

public class CX75 extends J2SEDevice {

    static class Display extends J2SEDeviceDisplay {

        Display(EmulatorContext context) {
            super(context);
        }

        public Image createImage(String name) throws IOException {
            if (!name.startsWith("file:///")) return super.createImage(name);
            InputStream in = new FileInputStream(new File(FileConnection.disk(), name.substring("file:///".length())));
            try {
                return createImage(in);
            } finally {
                in.close();
            }
        }
    }

    public DeviceDisplay getDeviceDisplay() {
        DeviceDisplay display = super.getDeviceDisplay();
        if (display != null && !(display instanceof Display)) {
            try {
                Field c = DeviceImpl.class.getDeclaredField("context");
                c.setAccessible(true);
                EmulatorContext context = (EmulatorContext) c.get(null);
                Field d = context.getClass().getDeclaredField("deviceDisplay");
                d.setAccessible(true);
                display = new Display(context);
                d.set(context, display);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return display;
    }
}
