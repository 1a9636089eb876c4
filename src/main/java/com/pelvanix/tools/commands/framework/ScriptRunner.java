/*
 * Runs shell work through bash and collects its output. One method feeds script text to a bash
 * process and returns everything printed; the other runs a script file with arguments, echoing
 * output live and appending it to an optional writer.
 */
package com.pelvanix.tools.commands.framework;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.List;

public class ScriptRunner {

    public static String run(String script){
        StringBuilder sb = new StringBuilder();
        try {
            ProcessBuilder pb = new ProcessBuilder("/bin/bash");
            // Merges stderr into stdout, so one read loop gets both in order and the error stream
            // read afterwards is empty.
            pb.redirectErrorStream(true);
            Process bash = pb.start();
            PrintStream ps = new PrintStream(bash.getOutputStream());
            ps.println(script);
            // Closing stdin gives bash end-of-file, so it exits after the script and the read loop
            // can finish.
            ps.close();

            String line;
            try (BufferedReader br = new BufferedReader(new InputStreamReader(bash.getInputStream()))) {
                while (null != (line = br.readLine())) {
                    sb.append(line).append("\n");
                }
            }
            try (BufferedReader errReader = new BufferedReader(new InputStreamReader(bash.getErrorStream()))) {
                while (null != (line = errReader.readLine())) {
                    sb.append(line).append("\n");
                }
            }
            bash.waitFor();
        }catch (Throwable t){
            System.out.println(String.format("Error in executing script: [%s]", script));
        }
        return sb.toString();
    }

    public static void run(String scriptPath, List<String> args, BufferedWriter out, String outputFilePath){
        StringBuilder sb = new StringBuilder();
        // The two leading slots hold bash and the script, so "x.sh" with ["a","b"] becomes
        // ["/bin/bash","x.sh","a","b"] and arguments arrive unsplit.
        String cmd[] = new String[args.size() + 2];
        cmd[0] = "/bin/bash";
        cmd[1] = scriptPath;
        for (int i = 0; i < args.size(); i ++) {
            cmd[2 + i] = args.get(i);
        }

        try {
            Process p = Runtime.getRuntime().exec(cmd);

            BufferedReader in = new BufferedReader(
                    new InputStreamReader(p.getInputStream()));
            BufferedReader errIn = new BufferedReader(
                    new InputStreamReader(p.getErrorStream()));
            StringBuilder errSb = new StringBuilder();
            // Draining stderr on its own thread keeps the process from stalling on a full error
            // pipe while stdout is read; its text is appended after stdout.
            Thread errThread = new Thread(() -> {
                try {
                    String errLine;
                    while (null != (errLine = errIn.readLine())) {
                        System.err.println(errLine);
                        errSb.append(errLine).append("\n");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            });
            errThread.start();
            String inputLine;
            while ((inputLine = in.readLine()) != null) {
                System.out.println(inputLine);
                sb.append(inputLine).append("\n");
            }
            errThread.join();
            sb.append(errSb);

            in.close();
            errIn.close();
        }catch (Throwable t){
            t.printStackTrace();
        }
        try{
            // The writer gets the combined output plus one newline; outputFilePath appears only in
            // the error message.
            if(out != null)
                out.write(String.format("%s%s", sb, "\n"));
        }catch (IOException e){
            System.out.println(String.format("error in logging message in file: %s, exception: %s", outputFilePath, e.getMessage()));
        }
    }
}
