/*
 * Reports whether the current process runs as a Windows service: on Windows it starts PowerShell
 * to find the process two levels above the PowerShell process and checks whether its name is
 * services.exe; on any other system the answer is always false.
 */
package MITI.mimb.executable;

import MITI.MIRException;
import MITI.util.MachineInfo;

import java.io.IOException;

public class Platform {

   public static boolean isRunningAsService() throws MIRException {
      if (MachineInfo.isWindows()) {
         try {
            MITI.util.ProcessBuilder pb = new MITI.util.ProcessBuilder().setArguments(new String[]{
                  "PowerShell", "-NoLogo", "-NonInteractive", "-Command",
                  "\"&{$parentpid=(gwmi win32_process -Filter \\\"processid='$pid'\\\").parentprocessid;"
                  + "$grandparentpid=(gwmi win32_process -Filter \\\"processid='$parentpid'\\\").parentprocessid;"
                  + "$name=(gwmi win32_process -Filter \\\"processid='$grandparentpid'\\\").processname;"
                  + "if ($name -eq \\\"services.exe\\\") {exit 1;}}\""});

            // The script exits with 1 only when that ancestor is services.exe, so any other exit
            // code, or an IOException while launching, counts as not running as a service.
            return pb.exec() == 1;

         } catch (IOException ex) {
            return false;
         }
      } else {
         return false;
      }
   }
}
