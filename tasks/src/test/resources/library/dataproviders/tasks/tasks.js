project.setProperty("src.ran", "yes");
