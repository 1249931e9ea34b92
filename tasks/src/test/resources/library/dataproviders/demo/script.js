java.lang.System.setProperty("script.dir", java.lang.System.getProperty("user.dir"));
